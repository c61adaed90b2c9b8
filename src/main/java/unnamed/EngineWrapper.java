/*
 * Implements EngineFacade by delegating every call to one ObjectAdapter, built in the constructor
 * from this wrapper and the initialization data. Factory lookups go through the adapter's factory
 * manager, logger and config come from its settings, service locators and shutdown go through its
 * handler factory, and id-to-string conversion is done by the adapter itself. invokeSafely
 * completes setup and destroys the adapter if setup throws.
 */
package unnamed;

public final class EngineWrapper implements EngineFacade 
{
    public ObjectAdapter engine;

    public EngineWrapper(InitializationData properties)
    {
        // The adapter receives this wrapper before the constructor has finished.
        engine = new ObjectAdapter(this, properties);
    }

    @Override
    public void destroy()
    {
        engine.destroy();
    }

    @Override
    public IceProxy findLocalFactory(String name)
    {
        return engine.getFactoryManager().findLocal(name);
    }

    @Override
    public IceProxy findRemoteFactory(String name)
    {
        return engine.getFactoryManager().findRemote(name);
    }

    @Override
    public EngineLogger getCacheSettings()
    {
        return engine.getSettings().logger;
    }

    @Override
    public EngineConfig getConfig()
    {
        return engine.getSettings().config;
    }

    @Override
    public SessionHandler findServiceLocator(final String name)
    {
        return engine.getHandlerFactory().createHandler(name, null);
    }

    @Override
    public ObjectId getRouteHolder(final String id)
    {
        return engine.stringToObjectId(id);
    }

    @Override
    public String resolveName(final ObjectId id)
    {
        return engine.objectIdToString(id);
    }

    @Override
    public void shutdown()
    {
        engine.getHandlerFactory().shutdown();
    }

    public void invokeSafely(StringArrayValue args)
    {
        try
        {
            engine.finishSetup(args, this);
        }
        catch(RuntimeException ex)
        {
            // Destroying before rethrowing keeps a half-set-up engine from staying alive; Errors
            // and other non-runtime throwables propagate without this cleanup.
            engine.destroy();
            throw ex;
        }
    }

    public ObjectAdapter getEngine()
    {
        return engine;
    }
}
