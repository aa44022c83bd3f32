// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.domain;

public class LogincallBack {
    public String mem_id;
    public String user_token;
}
