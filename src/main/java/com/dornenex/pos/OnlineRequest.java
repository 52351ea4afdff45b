package com.dornenex.pos;

/**
 * The issuer's answer to hand to the card: the online result (authorisation response code) and the issuer script (hex, may be null).
 */
public class OnlineRequest {
    private String onlineResult;
    private String script;

    public OnlineRequest(String onlineResult, String script) {
        this.onlineResult = onlineResult;
        this.script = script;
    }

    public String getOnlineResult() {
        return onlineResult;
    }

    public void setOnlineResult(String onlineResult) {
        this.onlineResult = onlineResult;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }
}
