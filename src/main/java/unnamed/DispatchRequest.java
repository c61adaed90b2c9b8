/*
 * Carries one dispatched request from registration to completion, error reporting or release. On
 * an async connection the constructor registers the request, and the _registered flag is checked
 * and cleared under the object's monitor, so only the first of onException, tryComplete or release
 * claims it; the later ones return early, return false or throw. Errors pass through the
 * interceptors first, then go to dispatchException when a handler exists, and are otherwise
 * logged.
 */
package unnamed;

public class DispatchRequest extends BaseRequest implements ExceptionHandler

{

	public DispatchRequest(DispatchConnection con)

	{

		super(con);

		isAsync = con.isAsync();

		if(isAsync)

		{

			// Sync requests never set _registered, so calling release on one throws
			// ClosedException.
			con.addRequest(this);

			_registered = true;

		}

	}




	@Override
	public void onException(Exception error)

	{

		if(isAsync)

		{

			try

			{

				if(interceptors != null)

				{

					for (ExceptionInterceptor p : interceptors)

					{

						// A false from any interceptor drops the exception entirely and leaves the
						// request registered, because the claim below is never reached.
						if (!p.handle(error))

						{

							return;

						}

					}

				}

			}

			catch (final RuntimeException ex)

			{

				// Exceptions from interceptors are swallowed.

				return;

			}

			synchronized (this)

			{

				// If tryComplete or release has already claimed the request, that path owns the
				// outcome, so nothing is reported here.
				if(!_registered)

				{

					return;

				}

				_registered = false;

			}

		}




		if (handler != null)

		{

			dispatchException(error);

		}

		else if(instance.getCommunicator().properties.getPropertyAsInt("Ice.Warn.Dispatch", 1) > 0)

		{

			// With no handler, the error is logged only while the dispatch warning property, which
			// defaults to 1, is above zero.
			logException(error);

		}

	}




	public final void release(DispatchConnection con)

	{

		synchronized (this)

		{

			if (!_registered)

			{

				throw new ClosedException();

			}

			_registered = false;

		}

		con.removeRequest(this);

	}




	public final void rethrowError(Error ex)

	{

		if(handler == null)

		{

			throw ex;

		}



		try

		{

			if(pending != null)

			{

				if(!validate(true))

				{

					return;

				}

			}



			completeError(ex, true);

		}

		catch (ChannelOpenException channelClosedEx)

		{

			handler.handle(TraceLevels.REQUEST, channelClosedEx, 1, true);

			return;

		}



		// Reached only if completeError returns normally.

		throw null;

	}




	public final void dispatchException(Exception ex)

	{

		try

		{

			if(pending != null)

			{

				if(!validate(true))

				{

					return;

				}

			}



			completeException(ex, true);

		}

		catch (ChannelOpenException e)

		{

			handler.handle(TraceLevels.REQUEST, e, 1, true);

		}

	}




	public final void cleanup()

	{

		try

		{

			if(pending != null)

			{

				if(!validate(true))

				{

					return;

				}

			}




			if(sent)

			{

				if (buffer != null)

				{

					buffer.truncate(request.getSize() - 14 - 4);

				}

				handler.sendRequest(TraceLevels.REQUEST, request, requestId, true);

			}

			else

			{

				handler.flush();

			}




			if (buffer != null)

			{

				buffer.detach();

				buffer = null;

			}

			handler = null;

		}

		catch (ChannelOpenException ex)

		{

			handler.handle(TraceLevels.REQUEST, ex, 1, true);

		}

	}




	/**
	 * Sync requests get true at once; async ones get false when an interceptor vetoes or throws,
	 * or when the request was already claimed.
	 */
	public final boolean tryComplete(boolean ok)

	{

		if (isAsync)

		{

			try

			{

				if (interceptors != null)

				{

					for (final ExceptionInterceptor p : interceptors)

					{

						if (!p.handle(ok))

						{

							return false;

						}

					}

				}

			}

			catch (final RuntimeException ex)

			{

				// Exceptions from interceptors are swallowed.

				return false;

			}



			synchronized (this)

			{

				if (!_registered)

				{

					return false;

				}

				_registered = false;

			}

		}



		return true;

	}




	public boolean _registered = false;

	public final boolean isAsync;

}
