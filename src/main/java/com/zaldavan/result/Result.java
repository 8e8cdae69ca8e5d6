/*
 * Holds an outcome as a numeric code, a message and an optional extra message, with shared SUCCESS
 * (0) and ERROR (-1) instances. Callers derive detailed results from these, and results compare by
 * code alone.
 */
package com.zaldavan.result;

/**
 * 说明:返回结果
 */
public class Result {
	public static final Result SUCCESS = new Result(0, "操作成功。");//操作成功。
	public static final Result ERROR = new Result(-1, "普通错误。");
	private int code = 0;// 代码
	private String message = null;// 信息
	private String extraMessage = null;// 补充信息

	/**
	 * Copies code and message from the given result, so new Result(ERROR, "x") reports code -1 and
	 * full message "普通错误。(x)".
	 */
	public Result(Result result, String extraMessage) {
		this.code = result.getCode();
		this.message = result.getMessage();
		this.extraMessage = extraMessage;
	}

	protected Result(int code, String message) {
		this.code = code;
		this.message = message;
	}

	/**
	 * 返回: 结果返回码
	 */
	public int getCode() {
		return code;
	}

	/**
	 * 返回: 结果信息描述
	 */
	public String getMessage() {
		return this.message;
	}

	/**
	 * 返回：是否错误
	 */
	public boolean isError() {
		// Only negative codes are errors; positive codes count as neither error nor success.
		if (this.code < 0) {
			return true;
		}
		return false;
	}

	/**
	 * 返回：是否成功
	 */
	public boolean isSuccess() {
		if (this.code == 0) {
			return true;
		}
		return false;
	}

	/**
	 * 返回: 补充信息
	 */
	public String getExtraMessage() {
		return this.extraMessage;
	}

	/**
	 * 返回：完整消息
	 */
	public String getFullMessage() {
		if (null == this.extraMessage) {
			return this.message;
		}
		return this.message + "(" + this.extraMessage + ")";
	}

	/**
	 * 方法说明:判断相等
	 */
	@Override
	public boolean equals(Object obj) {
		// Messages are ignored, so results sharing a code are equal whatever their extra messages.
		if (obj instanceof Result) {
			if (this.code == ((Result) obj).getCode()) {
				return true;
			}
			return false;
		}
		return false;
	}

	@Override
	public String toString() {
		return this.getFullMessage();
	}
}
