/*
 * Registers the JAXB factory for the UNICOS meta-model package. The plain create methods return
 * new, empty bound objects, while the annotated ones wrap a single String or Boolean in a
 * JAXBElement tagged with a fixed element name. The static QName constants supply those names;
 * they are built once when the class loads and shared by every call.
 */
package research.ch.cern.unicos.plugins.pvssicg.UnicosMetaModel;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private static final QName _Meaning_QNAME = new QName("", "Meaning");
    private static final QName _NameRepresentation_QNAME = new QName("", "NameRepresentation");
    private static final QName _UserExpandable_QNAME = new QName("", "UserExpandable");
    private static final QName _Semantic_QNAME = new QName("", "Semantic");
    private static final QName _TechnicalInformation_QNAME = new QName("", "TechnicalInformation");

    public ObjectFactory() {
        // nothing to do
    }

    public AttributeFamilyType createAttributeFamilyType() {
        return new AttributeFamilyType();
    }

    public UNICOSMetaModel.Information createUNICOSMetaModelInformation() {
        return new UNICOSMetaModel.Information();
    }

    public AttributeType createAttributeType() {
        return new AttributeType();
    }

    public UNICOSMetaModel createUNICOSMetaModel() {
        return new UNICOSMetaModel();
    }

    public IsValueRequired createIsValueRequired() {
        return new IsValueRequired();
    }

    public NameValuePair createNameValuePair() {
        return new NameValuePair();
    }

    public IsSpecificationAttribute createIsSpecificationAttribute() {
        return new IsSpecificationAttribute();
    }

    /**
     * The declaration maps a global Meaning element to a plain string; passing null as the scope
     * makes JAXBElement treat it as global.
     */
    @XmlElementDecl(namespace = "", name = "Meaning")
    public JAXBElement<String> createMeaning(String value) {
        return new JAXBElement<String>(_Meaning_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "NameRepresentation")
    public JAXBElement<String> createNameRepresentation(String value) {
        return new JAXBElement<String>(_NameRepresentation_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "UserExpandable")
    public JAXBElement<Boolean> createUserExpandable(Boolean value) {
        // Because the parameter is the boxed Boolean, a null value is accepted and kept;
        // createUserExpandable(true) yields a UserExpandable element holding true.
        return new JAXBElement<Boolean>(_UserExpandable_QNAME, Boolean.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "Semantic")
    public JAXBElement<String> createSemantic(String value) {
        return new JAXBElement<String>(_Semantic_QNAME, String.class, null, value);
    }

    @XmlElementDecl(namespace = "", name = "TechnicalInformation")
    public JAXBElement<String> createTechnicalInformation(String value) {
        return new JAXBElement<String>(_TechnicalInformation_QNAME, String.class, null, value);
    }

}
