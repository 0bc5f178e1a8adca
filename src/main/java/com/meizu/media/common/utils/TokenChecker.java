/*
 * Contract for refreshing an auth token and for judging from a response code whether the current
 * token is still valid.
 */
package com.meizu.media.common.utils;

public abstract interface TokenChecker
{
	public abstract boolean updateToken();

	public abstract boolean isTokenValid(int responseCode);
}
