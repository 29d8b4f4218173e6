/*
 * Callbacks for a request result: text, binary data in a byte stream, an I/O failure, or a Weibo
 * SDK error.
 */
package com.fennevex.ldriver.sina;

import com.sina.weibo.sdk.exception.WeiboException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public interface RequestListener
{
	public void onComplete(String text);

	public void onComplete4binary(ByteArrayOutputStream text);

	public void onIOException(IOException ioex);

	public void onError(WeiboException wbex);
	
}
