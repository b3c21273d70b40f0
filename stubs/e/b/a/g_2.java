/**
 * Stand-in for the rating dialog library, which no registry here serves: a dialog with a rating
 * bar. A rating at or above the threshold opens this app's store page; a lower one hands the
 * typed feedback to the listener.
 */
package e.b.a;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

public final class g_2 extends Dialog {
    private final c_2 builder;

    private g_2(c_2 builder) {
        super(builder.context);
        this.builder = builder;
        final RatingBar ratingBar = new RatingBar(getContext());
        ratingBar.setNumStars(5);
        final EditText feedback = new EditText(getContext());
        Button submit = new Button(getContext());
        submit.setText(android.R.string.ok);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit(ratingBar.getRating(), feedback.getText().toString());
            }
        });
        LinearLayout content = new LinearLayout(getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        content.addView(ratingBar);
        content.addView(feedback);
        content.addView(submit);
        setContentView(content);
    }

    void submit(float rating, String feedback) {
        dismiss();
        if (rating >= builder.threshold) {
            String pkg = getContext().getPackageName();
            try {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + pkg)));
            } catch (ActivityNotFoundException e) {
                getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + pkg)));
            }
        } else if (builder.listener != null) {
            builder.listener.a(feedback);
        }
    }

    public static final class c_2 {
        private final Context context;
        private float threshold;
        private a listener;

        public c_2(Context context) {
            this.context = context;
        }

        /** Sets the lowest rating that leads to the store page. */
        public c_2 a(float threshold) {
            this.threshold = threshold;
            return this;
        }

        /** Sets who receives the feedback of a lower rating. */
        public c_2 a(a listener) {
            this.listener = listener;
            return this;
        }

        public g_2 a() {
            return new g_2(this);
        }

        public interface a {
            void a(String feedback);
        }
    }
}
