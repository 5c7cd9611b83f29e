/*
 * Shows a selection text and a machine string, read from the fragment's arguments bundle, in two
 * text views of the inflated selection layout. The values are read in onViewCreated after
 * inflation, then written into the views found there.
 */
package at.privatra.sdk.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fragment displaying a selection text and the selected machine.
 */
public class BCFragmentSelection extends BCFragmentBase {

    /**
     * Bundle keys for the arguments; callers put both strings under these keys before the fragment
     * is attached.
     */
    public static final String EXTRA_SELECTION_TEXT = "EXTRA_SELECTION_TEXT";
    public static final String EXTRA_SELECTION_MACHINE = "EXTRA_SELECTION_MACHINE";

    public String selectionText;
    public String selectionMachine;

    public TextView selectionTextView;
    public TextView selectionMachineView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.privatra_sdk_ui_fragment_selection, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // With no arguments both fields keep their current values, so the null checks below leave
        // the layout's own text in place.
        if (getArguments() != null) {
            selectionText = getArguments().getString(EXTRA_SELECTION_TEXT, "");
            selectionMachine = getArguments().getString(EXTRA_SELECTION_MACHINE, "");
        }

        selectionTextView = view.findViewById(R.id.fragment_selection_text);
        selectionMachineView = view.findViewById(R.id.fragment_selection_machine);

        if (selectionText != null) {
            selectionTextView.setText(selectionText);
        }
        if (selectionMachine != null) {
            selectionMachineView.setText(selectionMachine);
        }
    }
}
