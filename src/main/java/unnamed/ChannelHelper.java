/*
 * Acts as the helper that a Player channel hands to its balancing logic. The methods that change
 * state first check that they run in the channel's sync context. They then forward to the
 * channel's picker holder, state holder or subchannel construction. The getters return the
 * channel's logger, scheduled executor and sync context. Updates that come from a helper that is
 * no longer current, or that arrive after the channel has stopped, are dropped.
 */
package unnamed;

import java.util.concurrent.ScheduledExecutorService;

public final class ChannelHelper extends PropertyDelegateUtil {

  public ServiceHub picker; public final Player channel;

  public ChannelHelper(Player channel) {
    this.channel = channel;
  }

  @Override
  public final void requestConnection() {

    // The work is not done inline; it is queued as a task on the same sync context.
    this.channel.syncContext.checkInSyncContext(); this.channel
        .syncContext
        .execute(
            new RunnableTask(this, 21));
  }

  @Override
  public final void updateBalancingState(
      ConnectivityState newState,
      RequestHandlerFactory newPicker) {

    this.channel.syncContext.checkInSyncContext();
    ChannelPreconditions.checkNotNull(newState, "newState");
    ChannelPreconditions.checkNotNull(newPicker, "newPicker");

    // Updates apply only while this helper is still the channel's current one and the channel has
    // not stopped.
    if (this == this.channel.currentHelper) {
      if (!this.channel.stopped) {
        // The picker is installed even for SHUTDOWN; for that state only the log line and the
        // state change are skipped.
        this.channel.pickerHolder.setPicker(newPicker); if (newState
            != ConnectivityState.SHUTDOWN) {
            this.channel.channelLogger.log(2, "Entering {0} state with picker: {1}", newState,
            newPicker); this.channel
                .stateHolder
                .setState(
                    newState);
        }
      }
    }
  }

  @Override
  public final ComparableBase createSubchannel(ContentClip args) {

    // Once the channel is terminating, creating a subchannel fails with a state error.
    this.channel.syncContext.checkInSyncContext(); ChannelPreconditions.checkState(
        !this.channel.terminating,
        "Channel is being terminated");
    return new Host(
        this.channel, args);
  }

  @Override
  public final Await getChannelLogger() {
    return this.channel.channelLogger;
  }

  @Override
  public final ScheduledExecutorService getScheduledExecutorService() {
    return this.channel.scheduledExecutor;
  }

  @Override
  public final SyncContext getSynchronizationContext() {
    return this.channel.syncContext;
  }
}
