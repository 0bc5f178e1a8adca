// Stand-in for the Flyme support library's PopupMenu (outside code, not served): the support
// library's PopupMenu whose dismiss listener is handed this flyme PopupMenu.
package flyme.support.v7.widget;

import android.content.Context;
import android.view.View;

public class PopupMenu extends android.support.v7.widget.PopupMenu {

    public interface OnDismissListener {
        void onDismiss(PopupMenu menu);
    }

    public PopupMenu(Context context, View anchor, int gravity) {
        super(context, anchor, gravity);
    }

    public void setOnDismissListener(final OnDismissListener listener) {
        super.setOnDismissListener(listener == null ? null
                : new android.support.v7.widget.PopupMenu.OnDismissListener() {
                    @Override
                    public void onDismiss(android.support.v7.widget.PopupMenu menu) {
                        listener.onDismiss(PopupMenu.this);
                    }
                });
    }
}
