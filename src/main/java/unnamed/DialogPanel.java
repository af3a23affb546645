/*
 * Shows a list of items in a full-screen, touchable overlay with Ok and Cancel buttons beneath it,
 * and turns the user's choices into EngineMessenger commands. Four listeners share this panel's
 * adapter and overlay. Outside selection mode, a row click or a checkbox change sends that row's
 * id and dismisses the overlay. In selection mode, clicks toggle positions, Ok sends every
 * selected position and Cancel sends the default. setItems sets the mode and the buttons'
 * visibility.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import java.util.List;

public final class DialogPanel implements ResultsPanel {
    /**
     * Package-visible so the listeners can dismiss it.
     */
    final OverlayWindow overlay;
    final SelectionAdapter adapter;
    private Button okButton;
    private Button cancelButton;

    public DialogPanel(final Context context, final EngineMessenger listener) {
        final RelativeLayout rl = new RelativeLayout(context);
        final ListView resultsView = new ListView(context);
        adapter = new SelectionAdapter();
        resultsView.setAdapter(adapter);
        okButton = new Button(context);
        cancelButton = new Button(context);
        okButton.setText("Ok");
        cancelButton.setText("Cancel");
        final LinearLayout ll = new LinearLayout(context);
        ll.addView(okButton);
        ll.addView(cancelButton);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.WRAP_CONTENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        // The id lets the list's ABOVE rule refer to the button bar, so the list fills the space
        // between the top and the buttons.
        final int buttonLayoutId = 88;
        ll.setId(buttonLayoutId);
        rl.addView(ll, params);
        params = new RelativeLayout.LayoutParams(
            RelativeLayout.LayoutParams.MATCH_PARENT,
            RelativeLayout.LayoutParams.MATCH_PARENT
        );
        params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        params.addRule(RelativeLayout.ABOVE, buttonLayoutId);
        rl.addView(resultsView, params);
        overlay = new OverlayWindow(context, rl, OverlayTouchMode.TOUCHABLE_NOT_TRANSPARENT, true);
        okButton.setOnClickListener(new OkClickListener(this, listener));
        cancelButton.setOnClickListener(new PanelCancelClickListener(this, listener));
        adapter.setSelectionCallback(new ItemIdCallback(this, listener));
        rl.setBackgroundColor(Color.BLACK);
        resultsView.setOnItemClickListener(new ItemClickListener(this, listener));
        // Covers the whole window, starting at the top-left corner.
        overlay.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        overlay.setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        overlay.setX(0);
        overlay.setY(0);
    }
    
    @Override
    public final void show() {
        overlay.show();
    }

    @Override
    public final void clear() {
        overlay.hide();
    }
    
    @Override
    public final void setItems(final List items, final boolean selectionMode) {
        adapter.setItems(items, selectionMode);
        // The buttons show only in selection mode, where choices are confirmed with Ok. Otherwise
        // a single pick acts at once.
        if (!selectionMode) {
            cancelButton.setVisibility(View.GONE);
            okButton.setVisibility(View.GONE);
        } else {
            cancelButton.setVisibility(View.VISIBLE);
            okButton.setVisibility(View.VISIBLE);            
        }
    }
}
