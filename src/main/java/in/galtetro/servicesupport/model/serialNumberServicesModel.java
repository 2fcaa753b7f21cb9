/*
 * An entry of ServicesComplainModel's serial-number list; nothing reads its contents yet.
 */
package in.galtetro.servicesupport.model;

public class serialNumberServicesModel {
}
