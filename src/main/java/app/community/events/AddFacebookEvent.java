package app.community.events;

/**
 * Posted by the "addfacebook" dialog action; the community screens start the Facebook login on it.
 */
public class AddFacebookEvent {
}
