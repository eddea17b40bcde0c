// Stand-in for the iFLY ad SDK (com.iflytek.voiceads), which is not to be had here: only the
// members the app calls. See README.md.
package com.iflytek.voiceads;

public class AdError {

    private final int code;
    private final String description;

    public AdError(int code, String description) {
        this.code = code;
        this.description = description;
    }

    public String getMessage() {
        return String.valueOf(code);
    }

    public String getErrorDescription() {
        return description;
    }
}
