/*
 * Dashboard payload tree read by Gson: a list of Bulletin cards plus a DashboardTheme holding
 * titles, string colors and a DashboardCover, which in turn holds a type string and a list of
 * BackgroundCover urls. The nested types are inner classes, so creating one with new needs an
 * enclosing DashboardData instance. Nothing here parses colors or urls, or converts the bulletins'
 * date strings.
 */
package lk.bhasha.helakuru.lite.api.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class DashboardData {
    /**
     * Bulletins deserialized here keep their timestamp longs at 0 until convertStringDateToLong is
     * called on each one.
     */
    @SerializedName("bulletin_board")
    private ArrayList<Bulletin> bulletins;
    @SerializedName("dashboard_theme")
    private DashboardTheme dashboardTheme;

    public ArrayList<Bulletin> getBulletins() {
        return bulletins;
    }

    public DashboardTheme getDashboardTheme() {
        return dashboardTheme;
    }

    public void setBulletins(ArrayList<Bulletin> bulletins) {
        this.bulletins = bulletins;
    }

    public void setDashboardTheme(DashboardTheme dashboardTheme) {
        this.dashboardTheme = dashboardTheme;
    }

    public class BackgroundCover {
        private String url;

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }
    }

    public class DashboardCover {
        /**
         * The type string sits beside the list; no code in this class ties its value to what the
         * list contains.
         */
        private ArrayList<BackgroundCover> data;
        private String type;

        public ArrayList<BackgroundCover> getData() {
            return data;
        }

        public String getType() {
            return type;
        }

        public void setData(ArrayList<BackgroundCover> data) {
            this.data = data;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    public class DashboardTheme {
        @SerializedName("title_en")
        private String titleEn;
        private String title;
        /**
         * Colors arrive as raw strings and stay unparsed here.
         */
        @SerializedName("bg_color")
        private String backgroundColor;
        @SerializedName("title_color")
        private String titleColor;
        /**
         * Null when the JSON has no "dashboard_cover" key, so callers reach the cover list through
         * two levels that may each be null.
         */
        @SerializedName("dashboard_cover")
        private DashboardCover dashboardCover;

        public String getBackgroundColor() {
            return backgroundColor;
        }

        public DashboardCover getDashboardCover() {
            return dashboardCover;
        }

        public String getTitle() {
            return title;
        }

        public String getTitleColor() {
            return titleColor;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setBackgroundColor(String backgroundColor) {
            this.backgroundColor = backgroundColor;
        }

        public void setDashboardCover(DashboardCover dashboardCover) {
            this.dashboardCover = dashboardCover;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTitleColor(String titleColor) {
            this.titleColor = titleColor;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }
    }


}
