package vn.welrivel.nascoexpress.Models.Tables;

import java.io.Serializable;

/**
 * Service group of a shipment. Nothing fills or reads it yet; it only has to be Serializable,
 * since it is a field of Shipment, which travels in an Intent.
 */
public class ServiceGroup implements Serializable {
}
