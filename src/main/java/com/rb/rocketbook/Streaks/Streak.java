/*
 * Holds the settings of a streak challenge and the progress made on it. Info describes a challenge
 * and decides, from its own string fields, whether it applies to an experiment group, which label
 * indexes to show and which period it counts in. Progress is built from an Info, copying its id
 * and target total, and counts towards that total. Both classes compare equal by id alone.
 */
package com.rb.rocketbook.Streaks;

import com.rb.rocketbook.Utilities.EncodingUtils;
import com.rb.rocketbook.Utilities.StringUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class Streak {

    // Prevent instantiating the class
    private Streak() {

    }

    enum CompletionType {
        DAY,
        WEEK,
        MONTH,
        YEAR
    }

    public static class Progress {
        String id;
        public int total,
                progress = 0;
        public boolean redeemed = false;

        String timeZone;
        long timestamp = -1;

        private Progress() {
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Progress &&
                    StringUtils.safeEquals(id, ((Progress) obj).id);
        }

        /**
         * Complete once progress reaches or passes total; with the default total of 0 left by the
         * private constructor, a fresh Progress is already complete.
         */
        public boolean isComplete() {
            return progress >= total;
        }

        Progress(Info info) {
            id = info.id;
            total = info.total;
        }
    }

    public static class Info {
        String id;
        public String description,
                prize,
                prizeShort,
                prizeImage,
                redeemText,
                color;
        private String labels;
        String type;
        int total;
        public String mixpanelEvent;

        private String experimentGroups;

        private Info() {
        }

        /**
         * True when experimentGroups matches the token all; otherwise every run of digits in it is
         * read as a group number, so "2, 5" matches groups 2 and 5 only.
         */
        boolean canShow(int group) {
            if (EncodingUtils.matchesToken(experimentGroups, "all", true)) {
                return true;
            }

            Pattern pattern = Pattern.compile("\\d+");
            Matcher matcher = pattern.matcher(experimentGroups);

            while (matcher.find()) {
                if (group == Integer.parseInt(matcher.group())) {
                    return true;
                }
            }

            return false;
        }

        @Override
        public boolean equals(Object obj) {
            return obj instanceof Info &&
                    StringUtils.safeEquals(id, ((Info) obj).id);
        }

        /**
         * Only the first character counts, case-insensitively, so "weekly" or "w" gives WEEK;
         * null, empty or an unknown letter falls back to DAY.
         */
        CompletionType getType() {
            if (type != null) {
                switch (type.isEmpty() ? "" : type.substring(0, 1).toUpperCase()) {
                    case "D":
                        return CompletionType.DAY;
                    case "W":
                        return CompletionType.WEEK;
                    case "M":
                        return CompletionType.MONTH;
                    case "Y":
                        return CompletionType.YEAR;
                    default:
                        break;
                }
            }

            return CompletionType.DAY;
        }

        /**
         * Keywords are checked first: all shows every index, odd shows 1, 3, 5 and pair shows 0,
         * 2, 4. Otherwise a string of digits only acts as a step, so "3" shows indexes 0, 3 and 6.
         * The value "0" shows nothing and never reaches the modulo, which would divide by zero.
         * Any other text shows nothing.
         */
        public boolean showLabel(int index) {
            if (EncodingUtils.matchesToken(labels, "all", true)) {
                return true;
            }

            if (EncodingUtils.matchesToken(labels, "odd", true)) {
                return index % 2 == 1;
            }

            if (EncodingUtils.matchesToken(labels, "pair", true)) {
                return index % 2 == 0;
            }

            Pattern pattern = Pattern.compile("^\\d+$");
            Matcher matcher = pattern.matcher(labels);

            if (matcher.matches()) {
                return Integer.parseInt(labels) != 0 && index % Integer.parseInt(labels) == 0;
            }

            return false;
        }

        Info(  String id,
               String description,
               String prize,
               String prizeShort,
               String prizeImage,
               String redeemText,
               String color,
               String labels,
               String type,
               int total,
               String experimentGroups,
                String mixpanelEvent) {

            this.id = id;
            this.description = description;
            this.prize = prize;
            this.prizeShort = prizeShort;
            this.prizeImage = prizeImage;
            this.redeemText = redeemText;
            this.color = color;
            this.labels = labels;
            this.type = type;
            this.total = total;
            this.experimentGroups = experimentGroups;
            this.mixpanelEvent = mixpanelEvent;
        }
    }
}
