/*
 * Receives the digits of an OTP text message read by SmsReceiver.
 */
package unnamed;

public interface SmsCallback {
    void onSmsReceived(String otp);
}
