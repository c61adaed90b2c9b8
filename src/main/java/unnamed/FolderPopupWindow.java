package unnamed;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.photo.R;
import com.brivitro.framework.photo.adapter.MediaFolderAdapter;

import java.util.List;

/**
 * Drop-down list of the media folders under the picker's title; a tap reports the folder's index.
 */
public class FolderPopupWindow extends PopupWindow {
    private final MediaFolderAdapter adapter;

    public FolderPopupWindow(Context context) {
        super(context);
        RecyclerView recyclerView = (RecyclerView) LayoutInflater.from(context).inflate(R.layout.popup_zmas_sdk_photo_folder_layout, null, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MediaFolderAdapter(context);
        recyclerView.setAdapter(adapter);
        setContentView(recyclerView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setOnFolderSelectListener(final FolderSelectListener listener) {
        adapter.setOnItemClickListener(new MediaFolderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                listener.onFolderSelect(position);
            }
        });
    }

    public void setData(List<MediaFolder> folders) {
        adapter.setData(folders);
        adapter.notifyDataSetChanged();
    }

    public void show(View anchor) {
        showAsDropDown(anchor);
    }

    public interface FolderSelectListener {
        void onFolderSelect(int position);
    }
}
