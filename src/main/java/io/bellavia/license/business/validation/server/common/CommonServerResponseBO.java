/*
 * Chooses which recoverable error in a server result to show first: the error with the smallest
 * priority number wins, and it is passed through the subclass's mapUserVanityMessage before being
 * stored. If that error's code is listed as non-blocking, the result is also marked to continue
 * forward.
 */
package io.bellavia.license.business.validation.server.common;

import com.calneno.common.values.ErrorVO;

import io.bellavia.license.values.common.ServerResultVO;

import java.util.Map;

public abstract class CommonServerResponseBO
{

	protected static ServerResultVO prioritizeRecoverableErrors( ServerResultVO serverResultVO,
																 Map<Integer, Integer> priorityByErrorCode,
																 int[] nonBlockingErrorCodes,
																 CommonServerResponseBO impl )
	{
		ErrorVO highestPriorityError = null;
		for( ErrorVO error : serverResultVO.getRecoverableErrors() )
		{
			int currentErrorCode = error.getErrorCode();
			// A code missing from the map ranks as Integer.MAX_VALUE, the lowest priority. Strict
			// less-than keeps the earliest error on ties: codes 7 then 9, both with priority 2,
			// leave 7 selected.
			if( highestPriorityError == null ||
					priorityByErrorCode.getOrDefault( currentErrorCode, Integer.MAX_VALUE ) <
							priorityByErrorCode.getOrDefault( highestPriorityError.getErrorCode(), Integer.MAX_VALUE ) )
			{
				highestPriorityError = error;
			}
		}

		if( highestPriorityError != null )
		{
			serverResultVO.setHighestPriorityError( impl.mapUserVanityMessage( highestPriorityError ) );

			// The check uses the selected error's own code. With no match, setContinueForward is
			// never called.
			if( nonBlockingErrorCodes != null && nonBlockingErrorCodes.length > 0 )
			{
				for( int nonBlockingErrorCode : nonBlockingErrorCodes )
				{
					if( highestPriorityError.getErrorCode() == nonBlockingErrorCode )
					{
						serverResultVO.setContinueForward( true );
						break;
					}
				}
			}
		}

		return serverResultVO;
	}

	protected abstract ErrorVO mapUserVanityMessage( ErrorVO error );
}
