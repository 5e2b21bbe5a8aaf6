package lansaren.ember.message.service;

/** Request for the list of services. */
public interface ServiceListRequest {
}
