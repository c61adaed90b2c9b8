package unnamed;

import java.util.Map;

/**
 * Every lookup and change takes a Session passed through as extraData. All methods declare
 * DataSourceException except listNames, which declares no checked exception, so implementations
 * cannot throw that checked exception from it.
 */
public interface GroupedDataSource {
    /**
     * group
     * @param groupKey 查询对象的唯一标识项名称
     * @param query 查询参数
     * @param extraData 额外的扩展实体
     * @return 返回当前group所属的下一层级的所有group项的名称
     */
    Map<String, GroupEntry[]> fetchGroups(String groupKey, GroupQuery query, Session extraData) throws DataSourceException;

    /**
     * items
     * @param key 约定查询键
     * @param value 约定查询键对应值
     * @param extraData 额外的扩展实体
     * @return 返回当前group中满足条件的所有items
     */
    Record[] fetchItems(String key, String value, Session extraData) throws DataSourceException;

    /**
     * names
     *
     * @param options 传递一些额外的配置
     * @param extraData 额外的扩展实体
     * @return 返回指定层级的所有项
     */
    String[] listNames(StringArrayValue options, Session extraData);

    /**
     * item
     * @param key 约定查询键
     * @param value 约定查询键对应值
     * @param type 指定获取item的方式
     * @param extraData 额外的扩展实体
     * @exception DataSourceException
     * @return 返回通过某个key-value查询到的指定的item
     */
    Record fetchItem(String key, String value, String type, Session extraData) throws DataSourceException;

    /**
     * update
     * @param key 约定需要更新的项
     * @param extraData 额外的扩展实体
     * @exception DataSourceException
     */
    void update(String key,  Session extraData) throws DataSourceException;

    /**
     * delete
     * @param key 约定项
     * @param extraData 额外的扩展实体
     * @exception DataSourceException
     */
    void delete(String key,  Session extraData) throws DataSourceException;
}
