package contact.chooser;

@SuppressWarnings("WeakerAccess")
public class PhoneContactItem extends ContactItem
{
    private final String number;
    private final String label;

    /**
     * This is kept apart from the contact id. ContactLoader passes the phone data row id, so getId
     * differs from getContactUri().getContactId().
     */
    private final long id;
    private boolean selected;

    /**
     * Constructor
     * @param id phone data row id
     * @param contactUri contact uri
     * @param displayName display name
     * @param number number
     * @param label label
     * @param selected selected
     */
    public PhoneContactItem(long id, ContactUri contactUri, String displayName, String number, String label, boolean selected) {
        super(contactUri, displayName);

        this.number = number;
        this.label = label;
        this.id = id;
        this.selected = selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public final long getId() {
        return id;
    }

    public final String getLabel() {
        return label;
    }

    public final String getNumber() {
        return number;
    }

    public boolean isSelected() {
        return selected;
    }

}
