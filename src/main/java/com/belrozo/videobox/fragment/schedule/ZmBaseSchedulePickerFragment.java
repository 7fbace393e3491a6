package com.belrozo.videobox.fragment.schedule;

import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StringRes;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import us.zoom.androidlib.app.ZMDialogFragment;
import us.zoom.videomeetings.R;

/**
 * The plain form that the option pickers of the schedule screens share: a title, Cancel, the
 * choices in a list (a tap picks one; where several may be checked, Done takes them), and a
 * button for a further choice where the picker has one. A subclass reads its arguments, names
 * the choices and says what a pick does.
 */
public abstract class ZmBaseSchedulePickerFragment extends ZMDialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.zm_schedule_picker, container, false);
        ((TextView) view.findViewById(R.id.txtPickerTitle)).setText(getPickerTitle());
        final boolean multiple = isMultipleChoice();
        final ListView list = view.findViewById(R.id.listChoices);
        List<String> choices = getChoices();
        list.setChoiceMode(multiple ? ListView.CHOICE_MODE_MULTIPLE : ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(inflater.getContext(), multiple
                ? android.R.layout.simple_list_item_multiple_choice : android.R.layout.simple_list_item_single_choice, choices));
        for (int i = 0; i < choices.size(); i++) {
            list.setItemChecked(i, isChosen(i));
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View item, int position, long id) {
                if (!multiple) {
                    onChoiceClicked(position);
                }
            }
        });
        Button done = view.findViewById(R.id.btnDone);
        done.setVisibility(multiple ? View.VISIBLE : View.GONE);
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SparseBooleanArray checked = list.getCheckedItemPositions();
                List<Integer> positions = new ArrayList<>();
                for (int i = 0; i < list.getCount(); i++) {
                    if (checked.get(i)) {
                        positions.add(i);
                    }
                }
                onChoicesDone(positions);
            }
        });
        Button more = view.findViewById(R.id.btnMore);
        int moreLabel = getMoreLabel();
        more.setVisibility(moreLabel == 0 ? View.GONE : View.VISIBLE);
        if (moreLabel != 0) {
            more.setText(moreLabel);
        }
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onMoreClicked();
            }
        });
        view.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onCancelClicked();
            }
        });
        return view;
    }

    @NonNull
    protected abstract CharSequence getPickerTitle();

    @NonNull
    protected abstract List<String> getChoices();

    protected abstract boolean isChosen(int position);

    /** A tap on a choice, where one is picked at a time. */
    protected void onChoiceClicked(int position) {
    }

    protected boolean isMultipleChoice() {
        return false;
    }

    /** Done, where several choices may be checked, with the checked positions. */
    protected void onChoicesDone(@NonNull List<Integer> positions) {
    }

    /** The label of the button for a further choice, or 0 for none. */
    @StringRes
    protected int getMoreLabel() {
        return 0;
    }

    protected void onMoreClicked() {
    }

    protected void onCancelClicked() {
        dismiss();
    }

    @NonNull
    protected List<String> getStringList(int arrayRes) {
        return Arrays.asList(getResources().getStringArray(arrayRes));
    }
}
