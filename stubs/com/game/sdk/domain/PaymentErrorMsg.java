// Stand-in for the game SDK (sign-in, billing, float view), which no registry serves.
package com.game.sdk.domain;

public class PaymentErrorMsg {
}
