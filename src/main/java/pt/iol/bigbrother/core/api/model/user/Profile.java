/*
 * Carries a user's account data as exchanged in JSON, covering identity, contact and name details,
 * images, consent flags, subscription state, credits and a nested ProfileNotifications object.
 * Every field except profileType is tied to a JSON key through SerializedName; profileType is
 * matched by its own name. The id is final, so in code only the constructors assign it. Most other
 * fields have setters so a profile can be edited in place, but image, completed and the unread
 * flag have getters only.
 */
package pt.iol.bigbrother.core.api.model.user;

import com.google.gson.annotations.SerializedName;

public class Profile {

    @SerializedName("birthday")
    private String birthday;

    @SerializedName("city")
    private String city;

    @SerializedName("completed")
    private boolean completed;

    @SerializedName("email")
    private String email;

    @SerializedName("first_name")
    private String firstName;

    @SerializedName("gender")
    private String gender;

    @SerializedName("id")
    private final String id;

    @SerializedName("image")
    private String image;

    @SerializedName("last_name")
    private String lastName;

    @SerializedName("name")
    private String name;

    @SerializedName("optin")
    private boolean optin;

    @SerializedName("password")
    private String password;

    @SerializedName("photo")
    private String photo;

    /**
     * Mapped from the subscriber key; isSubscribed and setSubscribed use the longer name.
     */
    @SerializedName("subscriber")
    private boolean subscribed;

    @SerializedName("terms")
    private boolean terms;

    /**
     * The unread key is exposed through hasMessages rather than through an accessor named after
     * unread.
     */
    @SerializedName("unread")
    private boolean messages;

    /**
     * Credits arrive and are stored as a String, not a number, so callers must parse the value
     * before doing arithmetic with it.
     */
    @SerializedName("user_credits")
    private String userCredits;

    @SerializedName("user_name")
    private String username;

    @SerializedName("notifications")
    private ProfileNotifications notifications;

    /**
     * Defaults to an empty string when the profile is created through a constructor; the
     * two-argument constructor and setProfileType replace it.
     */
    private String profileType = "";

    public String getBirthday() {
        return birthday;
    }

    public String getCity() {
        return city;
    }

    public String getEmail() {
        return email;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getGender() {
        return gender;
    }

    public String getId() {
        return id;
    }

    public String getImage() {
        return image;
    }

    public String getLastName() {
        return lastName;
    }

    public String getName() {
        return name;
    }

    public ProfileNotifications getNotifications() {
        return notifications;
    }

    public String getPassword() {
        return password;
    }

    public String getPhoto() {
        return photo;
    }

    public String getProfileType() {
        return profileType;
    }

    public String getUserCredits() {
        return userCredits;
    }

    public String getUsername() {
        return username;
    }

    public boolean hasMessages() {
        return messages;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isOptin() {
        return optin;
    }

    public boolean isSubscribed() {
        return subscribed;
    }

    public boolean isTerms() {
        return terms;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotifications(ProfileNotifications notifications) {
        this.notifications = notifications;
    }

    public void setOptin(boolean optin) {
        this.optin = optin;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public void setProfileType(String profileType) {
        this.profileType = profileType;
    }

    public void setSubscribed(boolean subscribed) {
        this.subscribed = subscribed;
    }

    public void setTerms(boolean terms) {
        this.terms = terms;
    }

    public void setUserCredits(String userCredits) {
        this.userCredits = userCredits;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Creates a profile with only the id; every other field except profileType stays null or
     * false.
     */
    public Profile(String id) {
        this.id = id;
    }

    public Profile(String id, String profileType) {
        this.id = id;
        this.profileType = profileType;
    }

    /**
     * Fills only the identity fields. The separate firstName and lastName fields are left null
     * here, and all flags stay false.
     */
    public Profile(String id, String email, String username, String name) {
        this.id = id;
        this.email = email;
        this.username = username;
        this.name = name;
    }
}
