// Stand-in for the 4399 channel SDK's settings: keeps the orientation and the game key.
package cn.m4399.operate;

import android.content.Context;

public class OperateCenterConfig {
    public enum PopLogoStyle { POPLOGOSTYLE_ONE }

    public enum PopWinPosition { POS_LEFT }

    private final int orientation;
    private final String gameKey;

    private OperateCenterConfig(int orientation, String gameKey) {
        this.orientation = orientation;
        this.gameKey = gameKey;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getGameKey() {
        return gameKey;
    }

    public static class Builder {
        private int orientation;
        private String gameKey;

        public Builder(Context context) {
        }

        public Builder setOrientation(int orientation) {
            this.orientation = orientation;
            return this;
        }

        /**
         * Ignores its argument in this stub, as do setPopWinPosition and setSupportExcess; the
         * 4399 SDK's builder keeps these settings.
         */
        public Builder setPopLogoStyle(PopLogoStyle style) {
            return this;
        }

        public Builder setPopWinPosition(PopWinPosition position) {
            return this;
        }

        public Builder setSupportExcess(boolean supportExcess) {
            return this;
        }

        public Builder setGameKey(String gameKey) {
            this.gameKey = gameKey;
            return this;
        }

        public OperateCenterConfig build() {
            return new OperateCenterConfig(orientation, gameKey);
        }
    }
}
