// Stand-in for NeoForge FML 4 (not served here): marks events posted on a mod's own bus.
package net.neoforged.fml.event;

public interface IModBusEvent {
}
