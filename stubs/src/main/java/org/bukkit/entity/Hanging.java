// Stand-in of the Bukkit API, for building and running the Memory plugin here.
package org.bukkit.entity;

import org.bukkit.material.Attachable;

public interface Hanging extends Entity, Attachable {
}
