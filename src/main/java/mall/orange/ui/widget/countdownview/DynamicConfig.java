package mall.orange.ui.widget.countdownview;

/**
 * Look of a CountdownView that can change while it runs: colours, bold time and whether days are
 * folded into the hours.
 */
public class DynamicConfig {

    final Integer timeTextColor;
    final Integer suffixTextColor;
    final Boolean timeTextBold;
    final Boolean convertDaysToHours;

    private DynamicConfig(Builder builder) {
        timeTextColor = builder.timeTextColor;
        suffixTextColor = builder.suffixTextColor;
        timeTextBold = builder.timeTextBold;
        convertDaysToHours = builder.convertDaysToHours;
    }

    /**
     * A value left unset keeps the view's current one.
     */
    public static class Builder {
        private Integer timeTextColor;
        private Integer suffixTextColor;
        private Boolean timeTextBold;
        private Boolean convertDaysToHours;

        public Builder setTimeTextColor(int color) {
            timeTextColor = color;
            return this;
        }

        public Builder setSuffixTextColor(int color) {
            suffixTextColor = color;
            return this;
        }

        public Builder setTimeTextBold(boolean bold) {
            timeTextBold = bold;
            return this;
        }

        public Builder setConvertDaysToHours(boolean convert) {
            convertDaysToHours = convert;
            return this;
        }

        public DynamicConfig build() {
            return new DynamicConfig(this);
        }
    }
}
