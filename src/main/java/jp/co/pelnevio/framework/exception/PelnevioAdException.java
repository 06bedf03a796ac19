package jp.co.pelnevio.framework.exception;

/**
 * 例外クラス
 *
 * Internalエラーメッセージを表示する場合に使用
 *
 * 外部公開する場合は、メッセージの置き換えと例外処理の見直しが必要
 *
 */
public class PelnevioAdException extends RuntimeException {

	/**
	 * A fixed value keeps serialized instances readable as long as the class stays compatible.
	 */
	private static final long serialVersionUID = -6133663297104432496L;

	/**
	 * コンストラクタ
	 */
	public PelnevioAdException() {
		// Unchecked, so methods can throw it without a throws clause.
		super();
	}

	/**
	 * コンストラクタ
	 * @param message
	 */
	public PelnevioAdException(String message) {
		super(message);
	}

	/**
	 * コンストラクタ
	 * @param cause
	 */
	public PelnevioAdException(Throwable cause) {
		super(cause);
	}

	/**
	 * コンストラクタ
	 * @param message
	 * @param cause
	 */
	public PelnevioAdException(String message, Throwable cause) {
		super(message, cause);
	}

}
