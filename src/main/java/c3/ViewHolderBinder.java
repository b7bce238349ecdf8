package c3;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Implementations fill holder with the data for position.
 */
public interface ViewHolderBinder {

    /**
     * 绑定数据
     *
     * @param holder   ViewHolder
     * @param position 位置
     */
    void bind(RecyclerView.ViewHolder holder, int position);
}
