// Stand-in for the SimpleTooltip library (not served by Maven Central): shows the content layout in a popup below
// (or, with Gravity.TOP, above) the anchor. Arrow, overlay, modality and animation are accepted and not drawn.
package io.github.douglasjunior.androidSimpleTooltip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Inflates the content layout into a PopupWindow with a transparent background when built, and on
 * show posts a drop-down placement to the anchor that is skipped while the anchor is detached or
 * the popup is already showing.
 */
public class SimpleTooltip {
    public interface OnDismissListener {
        void onDismiss(SimpleTooltip tooltip);
    }

    public interface OnShowListener {
        void onShow(SimpleTooltip tooltip);
    }

    private final View anchorView;
    private final View contentView;
    private final int gravity;
    private final OnShowListener onShowListener;
    private final PopupWindow popupWindow;

    SimpleTooltip(final Builder builder) {
        anchorView = builder.anchorView;
        gravity = builder.gravity;
        onShowListener = builder.onShowListener;
        contentView = LayoutInflater.from(builder.context).inflate(builder.contentLayout, null, false);
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, builder.focusable);
        // A background lets a touch outside the popup dismiss it.
        popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        popupWindow.setOutsideTouchable(builder.dismissOnOutsideTouch);
        if (builder.dismissOnInsideTouch) {
            contentView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (builder.onDismissListener != null) {
                    builder.onDismissListener.onDismiss(SimpleTooltip.this);
                }
            }
        });
    }

    public View findViewById(int id) {
        return contentView.findViewById(id);
    }

    public boolean isShowing() {
        return popupWindow.isShowing();
    }

    public void show() {
        anchorView.post(new Runnable() {
            @Override
            public void run() {
                if (!anchorView.isAttachedToWindow() || popupWindow.isShowing()) {
                    return;
                }
                int yOffset = 0;
                // Any gravity other than TOP drops the popup below the anchor in this stub, unlike
                // SimpleTooltip, which can also place it at start, end or center.
                if (gravity == Gravity.TOP) {
                    contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                    yOffset = -(anchorView.getHeight() + contentView.getMeasuredHeight());
                }
                popupWindow.showAsDropDown(anchorView, 0, yOffset);
                if (onShowListener != null) {
                    onShowListener.onShow(SimpleTooltip.this);
                }
            }
        });
    }

    public void dismiss() {
        popupWindow.dismiss();
    }

    public static class Builder {
        private final Context context;
        private View anchorView;
        private int gravity = Gravity.BOTTOM;
        private int contentLayout;
        private boolean dismissOnInsideTouch = true;
        private boolean dismissOnOutsideTouch = true;
        private boolean focusable;
        private OnDismissListener onDismissListener;
        private OnShowListener onShowListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder anchorView(View anchorView) {
            this.anchorView = anchorView;
            return this;
        }

        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        public Builder contentView(int contentLayout) {
            this.contentLayout = contentLayout;
            return this;
        }

        public Builder dismissOnInsideTouch(boolean dismissOnInsideTouch) {
            this.dismissOnInsideTouch = dismissOnInsideTouch;
            return this;
        }

        public Builder dismissOnOutsideTouch(boolean dismissOnOutsideTouch) {
            this.dismissOnOutsideTouch = dismissOnOutsideTouch;
            return this;
        }

        public Builder focusable(boolean focusable) {
            this.focusable = focusable;
            return this;
        }

        public Builder arrowColor(int arrowColor) {
            return this;
        }

        public Builder animated(boolean animated) {
            return this;
        }

        public Builder modal(boolean modal) {
            return this;
        }

        public Builder showArrow(boolean showArrow) {
            return this;
        }

        public Builder transparentOverlay(boolean transparentOverlay) {
            return this;
        }

        public Builder onDismissListener(OnDismissListener onDismissListener) {
            this.onDismissListener = onDismissListener;
            return this;
        }

        public Builder onShowListener(OnShowListener onShowListener) {
            this.onShowListener = onShowListener;
            return this;
        }

        /**
         * Nothing is checked here, unlike SimpleTooltip, whose build throws
         * IllegalArgumentException when no context or anchor view is given.
         */
        public SimpleTooltip build() {
            return new SimpleTooltip(this);
        }
    }
}
