/*
 * Builds a title-less Dialog from the fancy_alert_dialog layout and fills its image, title,
 * subtitle, body and two buttons from values gathered by chained Builder setters. build reads the
 * fields as they stand when it is called, so setters called after build change nothing on screen,
 * except for the click callbacks. Title, subtitle and both buttons take colour resource ids,
 * resolved against the activity through ContextCompat, while the body keeps the layout's own
 * colour. Each button hands its view and the built dialog to its callback; nothing here dismisses
 * the dialog, so a callback must do that if it is wanted.
 */
package com.valrotia.colormixer;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

/**
 * Dialog with an image, title, subtitle and body on a coloured header, and two buttons. Colours
 * are colour resource ids.
 */
public class FancyAlertDialog {

    /**
     * Receives the tapped negative button and the dialog it sits in.
     */
    public interface OnNegativeClicked {
        void OnClick(View view, Dialog dialog);
    }

    /**
     * Receives the tapped positive button and the dialog it sits in.
     */
    public interface OnPositiveClicked {
        void OnClick(View view, Dialog dialog);
    }

    /**
     * Holds every setting until build. The int colour fields are resource ids, not ARGB values,
     * and unset fields keep their defaults of 0 or null.
     */
    public static class Builder {
        private final Activity activity;
        private int imageResource, titleColor, subtitleColor, negativeColor, positiveColor;
        private String title, subtitle, body, negativeText, positiveText;
        private OnNegativeClicked onNegativeClicked;
        private OnPositiveClicked onPositiveClicked;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setImageRecourse(int imageResource) { this.imageResource = imageResource; return this; }
        public Builder setTextTitle(String title) { this.title = title; return this; }
        public Builder setTitleColor(int titleColor) { this.titleColor = titleColor; return this; }
        public Builder setTextSubTitle(String subtitle) { this.subtitle = subtitle; return this; }
        public Builder setSubtitleColor(int subtitleColor) { this.subtitleColor = subtitleColor; return this; }
        public Builder setBody(String body) { this.body = body; return this; }
        public Builder setNegativeColor(int negativeColor) { this.negativeColor = negativeColor; return this; }
        public Builder setNegativeButtonText(String negativeText) { this.negativeText = negativeText; return this; }
        public Builder setOnNegativeClicked(OnNegativeClicked listener) { this.onNegativeClicked = listener; return this; }
        public Builder setPositiveButtonText(String positiveText) { this.positiveText = positiveText; return this; }
        public Builder setPositiveColor(int positiveColor) { this.positiveColor = positiveColor; return this; }
        public Builder setOnPositiveClicked(OnPositiveClicked listener) { this.onPositiveClicked = listener; return this; }

        public Dialog build() {
            final Dialog dialog = new Dialog(activity);
            // Window features must be requested before setContentView; Android refuses them once
            // content is set.
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.fancy_alert_dialog);

            ((ImageView) dialog.findViewById(R.id.fancy_image)).setImageResource(imageResource);
            // setText resolves the colour id through ContextCompat.getColor, so each of the four
            // colour setters needs a real colour resource before build.
            setText(dialog.findViewById(R.id.fancy_title), title, titleColor);
            setText(dialog.findViewById(R.id.fancy_subtitle), subtitle, subtitleColor);
            ((TextView) dialog.findViewById(R.id.fancy_body)).setText(body);

            Button negative = dialog.findViewById(R.id.fancy_negative);
            setText(negative, negativeText, negativeColor);
            // The lambda reads the onNegativeClicked field when the click happens, not when build
            // runs. A listener set on the builder after build therefore still takes effect.
            negative.setOnClickListener(view -> onNegativeClicked.OnClick(view, dialog));
            Button positive = dialog.findViewById(R.id.fancy_positive);
            setText(positive, positiveText, positiveColor);
            positive.setOnClickListener(view -> onPositiveClicked.OnClick(view, dialog));
            return dialog;
        }

        /**
         * The cast requires a TextView or a subclass of it; Button qualifies, which is why the
         * same helper serves both the labels and the buttons.
         */
        private void setText(View view, String text, int colorResource) {
            TextView textView = (TextView) view;
            textView.setText(text);
            textView.setTextColor(ContextCompat.getColor(activity, colorResource));
        }
    }
}
