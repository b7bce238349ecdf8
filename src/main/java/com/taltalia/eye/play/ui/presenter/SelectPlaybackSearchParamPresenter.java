/*
 * Builds the option lists behind the playback search sheet's record-type and stream-type dialogs.
 * Each item pairs a label read through the presenter's context with the numeric code that the
 * search uses.
 */
package com.taltalia.eye.play.ui.presenter;

import com.qing.mvpart.mvp.BasePresenter;
import com.taltalia.eye.play.R;
import com.taltalia.eye.play.ui.contract.SelectPlaybackSearchParamContract;
import com.taltalia.eye.play.ui.model.SelectPlaybackSearchParamModel;
import com.taltalia.eye.publico.entity.SearchParam;
import com.taltalia.eye.publico.entity.TypeBaseItem;

import java.util.ArrayList;
import java.util.List;

/** The choices of the search-parameter sheet's dialogs. */
public class SelectPlaybackSearchParamPresenter
        extends BasePresenter<SelectPlaybackSearchParamModel, SelectPlaybackSearchParamContract.View>
        implements SelectPlaybackSearchParamContract.Presenter {

    public SelectPlaybackSearchParamPresenter(SelectPlaybackSearchParamModel model,
                                              SelectPlaybackSearchParamContract.View view) {
        super(model, view);
    }

    @Override
    public List<TypeBaseItem> getTypeList() {
        // List order is dialog order: the all-types entry first, then schedule 0, manual 1 and
        // alarm 2. The all-types code comes from SearchParam.RECORD_TYPE_ALL rather than a
        // literal.
        List<TypeBaseItem> list = new ArrayList<>();
        list.add(new TypeBaseItem(getContext().getString(R.string.key_alarm_all), SearchParam.RECORD_TYPE_ALL));
        list.add(new TypeBaseItem(getContext().getString(R.string.key_schedule), 0));
        list.add(new TypeBaseItem(getContext().getString(R.string.taltalia_key_manual), 1));
        list.add(new TypeBaseItem(getContext().getString(R.string.key_alarm), 2));
        return list;
    }

    @Override
    public List<TypeBaseItem> getStreamTypeList() {
        List<TypeBaseItem> list = new ArrayList<>();
        // Main stream is code 1 and substream is code 2; unlike the record-type list, this list
        // has no zero entry.
        list.add(new TypeBaseItem(getContext().getString(R.string.key_main_code_stream), 1));
        list.add(new TypeBaseItem(getContext().getString(R.string.key_video_encode_substream), 2));
        return list;
    }
}
