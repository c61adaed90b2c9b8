/*
 * Backs a RecyclerView of picked photos and videos followed by an add tile, capped at six cells.
 * The kind of each cell is chosen by position: the slot just past the list is the add tile, and
 * every other slot is probed by decoding its file's bounds to pick the image or video layout.
 * Binding loads the file into the holder's thumbnail, stores the item id as the cell's tag and
 * sends taps to the ItemActionListener. Attach and detach then read that tag to register and
 * unregister the thumbnail in the "page_main" PageViewCache. The adapter keeps the caller's list
 * object itself, not a copy.
 */
package com.brivitro.framework.zmas.feedback;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivitro.framework.zmas.R;

import java.util.List;

import unnamed.ImageLoader;
import unnamed.PageViewCache;
import unnamed.PhotoItem;

public class ImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * These values only tell the cell kinds apart; onCreateViewHolder treats any type other than
   * image or video as the add tile.
   */
  private final static int VIEW_TYPE_ADD = 0x01;
  private final static int VIEW_TYPE_IMAGE = 0x02;
  private final static int VIEW_TYPE_VIDEO = 0x03;

  public final Context context;

  public final List<PhotoItem> items;
  public final ItemActionListener listener;

  public ImageAdapter(Context context, List<PhotoItem> items, ItemActionListener listener) {
    this.context = context;
    this.items = items;
    this.listener = listener;
  }

  @Override public int getItemCount() {
    // Below six items one extra cell is added for the add tile, so 3 items give 4 cells with the
    // add tile at position 3; from six items on, the count stays 6, so no add tile appears and
    // items past the sixth are not shown.
    return items.size() < 6 ? items.size() + 1 : 6;
  }

  @Override public int getItemViewType(int position) {
    // This matches only when getItemCount added the extra cell; with six or more items the
    // position never reaches items.size().
    if (position == items.size()) {
      return VIEW_TYPE_ADD;
    }
    // The file is opened and its header decoded on every call, so the choice follows what the file
    // holds, not its name.
    boolean isImage = isImageFile(items.get(position).path);
    return isImage ? VIEW_TYPE_IMAGE : VIEW_TYPE_VIDEO;
  }

  @Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
    if (holder instanceof AddPhotoViewHolder) {
      AddPhotoViewHolder.getAddPhotoView((AddPhotoViewHolder) holder).setOnClickListener(new View.OnClickListener() {
        @Override public void onClick(View v) {
          // The listener may be null, so each click handler checks it before calling.
          if (ImageAdapter.getListener(ImageAdapter.this) != null) {
            ImageAdapter.getListener(ImageAdapter.this).onAddClick();
          }
        }
      });
    } else {
      PhotoItem item = items.get(position);
      // The id is stored as the tag so attach and detach can find the cache key; those methods
      // cast the tag to long, so item.id must box to a Long.
      holder.itemView.setTag(item.id);
      if (holder instanceof ImageViewHolder) {
        ImageLoader.with(context).load(item.path).into(ImageViewHolder.getPhotoView((ImageViewHolder) holder));
        ImageViewHolder.getPhotoView((ImageViewHolder) holder).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (ImageAdapter.getListener(ImageAdapter.this) != null) {
              // The listener receives the position passed to this bind call, captured by the click
              // handler.
              ImageAdapter.getListener(ImageAdapter.this).onItemClick(position);
            }
          }
        });
        ImageViewHolder.getRemoveView((ImageViewHolder) holder).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (ImageAdapter.getListener(ImageAdapter.this) != null) {
              ImageAdapter.getListener(ImageAdapter.this).onRemoveClick(position);
            }
          }
        });
      } else if (holder instanceof VideoViewHolder) {
        ImageLoader.with(context).load(item.path).into(VideoViewHolder.getVideoView((VideoViewHolder) holder));
        VideoViewHolder.getVideoView((VideoViewHolder) holder).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (ImageAdapter.getListener(ImageAdapter.this) != null) {
              ImageAdapter.getListener(ImageAdapter.this).onItemClick(position);
            }
          }
        });
        VideoViewHolder.getRemoveView((VideoViewHolder) holder).setOnClickListener(new View.OnClickListener() {
          @Override public void onClick(View v) {
            if (ImageAdapter.getListener(ImageAdapter.this) != null) {
              ImageAdapter.getListener(ImageAdapter.this).onRemoveClick(position);
            }
          }
        });
      }
    }
  }

  @NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
    if (viewType == VIEW_TYPE_IMAGE) {
      return new ImageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_opinion_image_layout, parent, false));
    }

    if (viewType == VIEW_TYPE_VIDEO) {
      return new VideoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_opinion_video_layout, parent, false));
    }

    // Reached for VIEW_TYPE_ADD and for any other unknown type.
    return new AddPhotoViewHolder(LayoutInflater.from(context).inflate(R.layout.item_zmas_sdk_opinion_image_add_layout, parent, false));
  }

  /**
   * Runs after binding, so the tag set in onBindViewHolder is present; only image and video cells
   * are registered, because the add tile has no id.
   */
  @Override public void onViewAttachedToWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewAttachedToWindow(holder);
    if (holder instanceof ImageViewHolder) {
      long id = (long) holder.itemView.getTag();
      PageViewCache.get("page_main").put(id, ImageViewHolder.getPhotoView((ImageViewHolder) holder));
    }
    if (holder instanceof VideoViewHolder) {
      long id = (long) holder.itemView.getTag();
      PageViewCache.get("page_main").put(id, VideoViewHolder.getVideoView((VideoViewHolder) holder));
    }
  }

  /**
   * Mirrors the attach step, so the cache holds only thumbnails currently on screen.
   */
  @Override public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
    super.onViewDetachedFromWindow(holder);
    if (holder instanceof ImageViewHolder) {
      long id = (long) holder.itemView.getTag();
      PageViewCache.get("page_main").remove(id);
    }
    if (holder instanceof VideoViewHolder) {
      long id = (long) holder.itemView.getTag();
      PageViewCache.get("page_main").remove(id);
    }
  }

  /**
   * Static accessor used by the click handlers to read the listener.
   */
  public static ItemActionListener getListener(ImageAdapter adapter) {
    return adapter.listener;
  }

  public static class ImageViewHolder extends RecyclerView.ViewHolder {
    public final ImageView photoView;
    public final ImageView removeView;

    public ImageViewHolder(View itemView) {
      super(itemView);
      photoView = itemView.findViewById(R.id.ivPhoto);
      removeView = itemView.findViewById(R.id.ivRemove);
    }

    public static ImageView getPhotoView(ImageViewHolder viewHolder) {
      return viewHolder.photoView;
    }

    public static ImageView getRemoveView(ImageViewHolder viewHolder) {
      return viewHolder.removeView;
    }

  }

  public static class VideoViewHolder extends RecyclerView.ViewHolder {
    public final ImageView videoView;
    public final ImageView removeView;

    public VideoViewHolder(View itemView) {
      super(itemView);
      videoView = itemView.findViewById(R.id.ivVideo);
      removeView = itemView.findViewById(R.id.ivRemove);
    }

    public static ImageView getVideoView(VideoViewHolder viewHolder) {
      return viewHolder.videoView;
    }

    public static ImageView getRemoveView(VideoViewHolder viewHolder) {
      return viewHolder.removeView;
    }

  }

  public static class AddPhotoViewHolder extends RecyclerView.ViewHolder {
    public final FrameLayout addPhotoView;

    public AddPhotoViewHolder(View itemView) {
      super(itemView);
      addPhotoView = itemView.findViewById(R.id.addPhoto);
    }

    public static FrameLayout getAddPhotoView(AddPhotoViewHolder viewHolder) {
      return viewHolder.addPhotoView;
    }

  }

  /**
   * With inJustDecodeBounds set, BitmapFactory reads only the header and allocates no pixels. It
   * leaves outWidth at -1 when the file cannot be decoded as an image, so a video or unreadable
   * path gives false.
   */
  public static boolean isImageFile(String fileName) {
    final BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    BitmapFactory.decodeFile(fileName, options);
    return options.outWidth != -1;
  }


  /**
   * Callbacks for the three taps: a thumbnail, its remove icon, or the add tile.
   */
  public interface ItemActionListener {
    void onItemClick(int position);

    void onRemoveClick(int position);

    void onAddClick();
  }
}
