// Stand-in for Fabric's Kit: base class of the SDK kits passed to Fabric.with.
package io.fabric.sdk.android;

public abstract class Kit {
}
