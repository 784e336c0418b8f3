package core;

/** Asks, on the event bus, for the lists the app loads when it starts (o.BootConfigurationLoader answers). */
public class BootConfigurationRequest {
}
