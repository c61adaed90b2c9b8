package unnamed

/**
 * 域名映射：请求头 Domain-Name 为 key 的请求改发到 value 的协议、主机和端口
 */
class DomainMapping(val key: String, val value: String)
