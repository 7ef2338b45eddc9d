// Stand-in for NewbieGuide (com.app.hubert.guide), the first-use guide library that Maven Central does not
// serve. It shows each page over the activity's window (a dimmed layer with highlighted cut-outs and the
// page's layout) and counts the showings per label in the SharedPreferences file "NewbieGuide" (key = the
// label, an int), so that a label is shown once unless alwaysShow is set.
package com.app.hubert.guide;

import android.app.Activity;

import com.app.hubert.guide.core.Controller;
import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class NewbieGuide {

    private NewbieGuide() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    public static class Builder {
        final Activity activity;
        String label;
        boolean alwaysShow;
        final List<GuidePage> pages = new ArrayList<>();

        Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder setLabel(String label) {
            this.label = label;
            return this;
        }

        public Builder alwaysShow(boolean alwaysShow) {
            this.alwaysShow = alwaysShow;
            return this;
        }

        public Builder addGuidePage(GuidePage page) {
            pages.add(page);
            return this;
        }

        public Controller show() {
            Controller controller = new Controller(activity, label, alwaysShow, pages);
            controller.show();
            return controller;
        }
    }
}
