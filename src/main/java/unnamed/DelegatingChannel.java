/*
 * Wraps another channel and passes most calls straight through, but converts its command and wraps
 * its connection. The converter and context are supplied at construction, and close simply closes
 * the delegate.
 */
package unnamed;

import java.nio.channels.ServerSocketChannel;

public final class DelegatingChannel
  implements ChannelWrapper
{
    /*
    /**********************************************************************
    /* Configuration
    /**********************************************************************
     */

    public ChannelConverter converter;

    public ChannelOptions context;
    
    /*
    /**********************************************************************
    /* Delegates
    /**********************************************************************
     */

    /**
     * Delegate channel that is wrapped with this channel.
     */
    public ChannelWrapper delegate;

    /*
    /**********************************************************************
    /* Construction
    /**********************************************************************
     */

    public DelegatingChannel(ChannelConverter converter, ChannelOptions converterContext, ChannelWrapper delegate) {
        this.converter = converter;
        this.context = converterContext;
        this.delegate = delegate;
    }

    /*
    /**********************************************************************
    /* Delegated API
    /**********************************************************************
     */

    @Override
    public Command getCommand() {
        // The converter's result replaces the converter field and is returned, so each call
        // converts with the value produced by the previous call rather than the first converter.
        final Command prev = delegate.getCommand();
        converter = converter.convert(prev);
        return converter;
    }

    @Override
    public ServerSocketChannel getServerChannel() {
        // The server channel and name come straight from the delegate, unconverted.
        return delegate.getServerChannel();
    }

    @Override
    public String getName() {
        return delegate.getName();
    }

    @Override
    public void close() {
        delegate.close();
    }

    @Override
    public Connection getConnection() {
        // A new wrapper is built on each call around the delegate's current connection, using the
        // stored context.
        return new RawConnection(context,
                delegate.getConnection());
    }

    /*
    /**********************************************************************
    /* Overridden standard methods
    /**********************************************************************
     */

    @Override
    public String toString() { return delegate.toString(); }
}
