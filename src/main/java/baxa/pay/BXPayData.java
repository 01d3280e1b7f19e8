package baxa.pay;

/**
 * What one payment asks for; handed to BXPaySdkBase.pay.
 */
public class BXPayData {
}
