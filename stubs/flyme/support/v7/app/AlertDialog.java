// Stand-in for the Flyme support library's AlertDialog (outside code, not served): the support
// library's AlertDialog, built by a Builder that also takes the Flyme extras the code calls
// (items with their own text colours).
package flyme.support.v7.app;

import android.content.Context;
import android.content.DialogInterface;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

/**
 * In this stub the Builder only records its settings, and create() applies them to a plain
 * support-library dialog. Items become a ListView that is set as the dialog's view, which replaces
 * any view given to setView. Each item's text colour comes from itemColors, with the last colour
 * reused past its end, so with two colours the third item takes the second. A tap calls the items
 * listener with the position, then dismisses the dialog. The isSpecialBackground flag is accepted
 * but ignored here.
 */
public class AlertDialog extends android.support.v7.app.AlertDialog {

    protected AlertDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {
        private final Context context;
        private final int theme;
        private CharSequence title;
        private CharSequence message;
        private Drawable icon;
        private int iconAttribute;
        private View view;
        private CharSequence[] items;
        private ColorStateList[] itemColors;
        private DialogInterface.OnClickListener itemsListener;
        private CharSequence positiveText, negativeText;
        private DialogInterface.OnClickListener positiveListener, negativeListener;
        private boolean cancelable = true;
        private DialogInterface.OnCancelListener onCancelListener;
        private DialogInterface.OnDismissListener onDismissListener;

        public Builder(Context context) {
            this(context, 0);
        }

        public Builder(Context context, int theme) {
            this.context = context;
            this.theme = theme;
        }

        public Context getContext() {
            return context;
        }

        public Builder setTitle(CharSequence title) { this.title = title; return this; }
        public Builder setTitle(int titleId) { return setTitle(context.getText(titleId)); }
        public Builder setMessage(CharSequence message) { this.message = message; return this; }
        public Builder setMessage(int messageId) { return setMessage(context.getText(messageId)); }
        public Builder setIcon(Drawable icon) { this.icon = icon; return this; }
        public Builder setIcon(int iconId) { return setIcon(context.getResources().getDrawable(iconId)); }
        public Builder setIconAttribute(int attrId) { this.iconAttribute = attrId; return this; }
        public Builder setView(View view) { this.view = view; return this; }
        public Builder setCancelable(boolean cancelable) { this.cancelable = cancelable; return this; }
        public Builder setOnCancelListener(DialogInterface.OnCancelListener l) { this.onCancelListener = l; return this; }
        public Builder setOnDismissListener(DialogInterface.OnDismissListener l) { this.onDismissListener = l; return this; }

        public Builder setPositiveButton(CharSequence text, DialogInterface.OnClickListener listener) {
            positiveText = text;
            positiveListener = listener;
            return this;
        }

        public Builder setPositiveButton(int textId, DialogInterface.OnClickListener listener) {
            return setPositiveButton(context.getText(textId), listener);
        }

        public Builder setNegativeButton(CharSequence text, DialogInterface.OnClickListener listener) {
            negativeText = text;
            negativeListener = listener;
            return this;
        }

        public Builder setNegativeButton(int textId, DialogInterface.OnClickListener listener) {
            return setNegativeButton(context.getText(textId), listener);
        }

        public Builder setItems(int itemsId, DialogInterface.OnClickListener listener, boolean b) {
            return setItems(context.getResources().getTextArray(itemsId), listener);
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener) {
            this.items = items;
            this.itemsListener = listener;
            return this;
        }

        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener,
                boolean isSpecialBackground) {
            return setItems(items, listener);
        }

        /** Items whose texts take the given colours, one per item (the last one for the rest). */
        public Builder setItems(CharSequence[] items, DialogInterface.OnClickListener listener,
                boolean isSpecialBackground, ColorStateList[] colors) {
            this.itemColors = colors;
            return setItems(items, listener);
        }

        protected AlertDialog newDialog(Context context, int theme) {
            return new AlertDialog(context, theme);
        }

        public AlertDialog create() {
            final AlertDialog dialog = newDialog(context, theme);
            if (title != null) dialog.setTitle(title);
            if (message != null) dialog.setMessage(message);
            if (icon != null) dialog.setIcon(icon);
            if (iconAttribute != 0) dialog.setIconAttribute(iconAttribute);
            if (positiveText != null) dialog.setButton(BUTTON_POSITIVE, positiveText, positiveListener);
            if (negativeText != null) dialog.setButton(BUTTON_NEGATIVE, negativeText, negativeListener);
            if (items != null) {
                dialog.setView(itemList(dialog));
            } else if (view != null) {
                dialog.setView(view);
            }
            dialog.setCancelable(cancelable);
            dialog.setCanceledOnTouchOutside(cancelable);
            dialog.setOnCancelListener(onCancelListener);
            dialog.setOnDismissListener(onDismissListener);
            return dialog;
        }

        public AlertDialog show() {
            AlertDialog dialog = create();
            dialog.show();
            return dialog;
        }

        private ListView itemList(final AlertDialog dialog) {
            ListView list = new ListView(dialog.getContext());
            list.setAdapter(new ArrayAdapter<CharSequence>(dialog.getContext(),
                    android.R.layout.simple_list_item_1, items) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    if (itemColors != null && itemColors.length > 0 && v instanceof TextView) {
                        ((TextView) v).setTextColor(itemColors[Math.min(position, itemColors.length - 1)]);
                    }
                    return v;
                }
            });
            list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    if (itemsListener != null) {
                        itemsListener.onClick(dialog, position);
                    }
                    dialog.dismiss();
                }
            });
            return list;
        }
    }
}
