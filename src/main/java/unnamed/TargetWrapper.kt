/*
 * Holds a single DescriptorKind value, exposed read-only as target.
 */
package unnamed

class TargetWrapper(val target: DescriptorKind) {
}
