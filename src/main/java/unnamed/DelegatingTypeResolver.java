/*
 * Adapts another EndpointFactory so its protocol and type come from a fixed ChannelOptions. Each
 * command it creates is wrapped in a DelegatingCommand together with that options object and the
 * original arguments.
 */
package unnamed;

import java.util.ArrayList;

/**
 * A {@link EndpointFactory} that wraps another {@link EndpointFactory} and binds
 * the commands it creates to a fixed {@link ChannelOptions}.
 * 
 * @see DelegatingCommand
 */
public final class DelegatingTypeResolver implements EndpointFactory {

	public ChannelOptions config;
	public EndpointFactory delegate;

	public DelegatingTypeResolver(ChannelOptions config, EndpointFactory delegate) {
		this.config = config;
		this.delegate = delegate;
	}

	@Override
	public String protocol() {
		return this.config.getProtocol();
	}

	@Override
	public short type() {
		return this.config.getType();
	}

	@Override
	public Command createCommand(ArrayList<String> args, boolean requireExactType) {
		return new DelegatingCommand(this.config, this.delegate.createCommand(args, requireExactType), args);
	}

	@Override
	public Command createCommand(CommandArgs args) {
		return new DelegatingCommand(this.config, this.delegate.createCommand(args), args);
	}

	@Override
	public void destroy() {
		// The delegate is destroyed first and config is then cleared, so protocol and type cannot
		// be used afterwards.
		this.delegate.destroy();
		this.config = null;
	}

	@Override
	public EndpointFactory withConfig(ChannelOptions config) {
		return null;
	}
}
