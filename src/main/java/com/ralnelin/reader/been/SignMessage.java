package com.ralnelin.reader.been;

/**
 * The user's sign-in state for this week: today's text and one status per weekday
 * ("2" = missed, may be signed in afterwards).
 */
public class SignMessage {
    private String today;
    private WeekListBean weekList;

    public String getToday() {
        return today;
    }

    public WeekListBean getWeekList() {
        return weekList;
    }

    /**
     * Sign-in status of each day from Monday to Sunday.
     */
    public static class WeekListBean {
        private String monday;
        private String tuesday;
        private String wednesday;
        private String thursday;
        private String friday;
        private String saturday;
        private String sunday;

        public String getMonday() {
            return monday;
        }

        public String getTuesday() {
            return tuesday;
        }

        public String getWednesday() {
            return wednesday;
        }

        public String getThursday() {
            return thursday;
        }

        public String getFriday() {
            return friday;
        }

        public String getSaturday() {
            return saturday;
        }

        public String getSunday() {
            return sunday;
        }
    }
}
