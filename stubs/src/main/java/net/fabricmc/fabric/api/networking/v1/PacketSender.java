// Stand-in for Fabric API's PacketSender, handed to connection events; nothing is sent through it.
package net.fabricmc.fabric.api.networking.v1;

public interface PacketSender {
}
