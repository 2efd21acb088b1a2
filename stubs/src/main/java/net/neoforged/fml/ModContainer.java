// Stand-in for FML's ModContainer (NeoForge is not served here): handed to the mod by the loader.
package net.neoforged.fml;

public class ModContainer {
}
