package unnamed;

import com.ot.R;

/**
 * The server's result codes and the tip shown for each.
 */
public class ErrorCodes {

	/** The string resource id of the tip for a failed request's code. */
	public static int getTips(int code) {
		// Codes without a case, such as -7, get the unknown tip.
		switch (code) {
		// -1 is also what ServerRequest answers when it cannot connect or read.
		case -1:
		case -2:
			return R.string.error_server;
		case -3:
			return R.string.error_network;
		case -4:
			return R.string.error_no_account;
		case -5:
			return R.string.error_password;
		case -6:
			return R.string.error_network_exception;
		case -8:
			return R.string.error_session;
		case -9:
			return R.string.error_account_exists;
		case -10:
			return R.string.error_card;
		case -15:
			return R.string.error_answer;
		default:
			return R.string.error_unknown;
		}
	}
}
