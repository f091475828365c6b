/*
 * The base of the descriptors for the vendor's own database drivers.
 */
package BririTra;

abstract class VendorDriverDescriptor extends DriverDescriptor {
}
