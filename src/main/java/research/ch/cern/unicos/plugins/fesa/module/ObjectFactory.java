/*
 * Supplies JAXB with factory methods for the classes bound to the FESA module schema. Each create
 * method builds a new instance with its no-argument constructor and hands it back empty, ready to
 * be filled from parsed XML or from code. The factory keeps no state and caches nothing, so its
 * methods can be called in any order and any number of times.
 */
package research.ch.cern.unicos.plugins.fesa.module;

import javax.xml.bind.annotation.XmlRegistry;

/**
 * The registry annotation lets a JAXB context built for this package find these create methods
 * when it needs a bound object.
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * JAXB creates the registry through this public no-argument constructor, so it has to stay
     * public and take no parameters.
     */
    public ObjectFactory() {
        // nothing to do
    }

    public TimingMappingType createTimingMappingType() {
        return new TimingMappingType();
    }

    public FmwReleaseType createFmwReleaseType() {
        return new FmwReleaseType();
    }

    /**
     * Nested bound classes are reached through their outer class, so the method name joins both
     * names, here FesaMtgSelection and LTIM.
     */
    public FesaMtgSelection.LTIM createFesaMtgSelectionLTIM() {
        return new FesaMtgSelection.LTIM();
    }

    public InstantiationUnit createInstantiationUnit() {
        return new InstantiationUnit();
    }

    public FesaMtgSelection createFesaMtgSelection() {
        return new FesaMtgSelection();
    }

    public ParentICardType createParentICardType() {
        return new ParentICardType();
    }

    public InstantiationUnit.GlobalInstance createInstantiationUnitGlobalInstance() {
        return new InstantiationUnit.GlobalInstance();
    }

    public CratetypeType createCratetypeType() {
        return new CratetypeType();
    }

    public TransactionEventsType createTransactionEventsType() {
        return new TransactionEventsType();
    }

    public NONEDeviceInstanceType createNONEDeviceInstanceType() {
        return new NONEDeviceInstanceType();
    }

    public FesaMtgSelection.CTIM createFesaMtgSelectionCTIM() {
        return new FesaMtgSelection.CTIM();
    }

    public ModelType createModelType() {
        return new ModelType();
    }

    public DescriptionType createDescriptionType() {
        return new DescriptionType();
    }

    public TsEventBurstType createTsEventBurstType() {
        return new TsEventBurstType();
    }

    public FesaMtgSelection.LTIMHARD createFesaMtgSelectionLTIMHARD() {
        return new FesaMtgSelection.LTIMHARD();
    }

    /**
     * Every call returns a distinct object, so changing one rollback event never alters another
     * one built here.
     */
    public TransactionEventsType.RollbackEvent createTransactionEventsTypeRollbackEvent() {
        return new TransactionEventsType.RollbackEvent();
    }

    public TimingSimulationType createTimingSimulationType() {
        return new TimingSimulationType();
    }

    public ParentCrateType createParentCrateType() {
        return new ParentCrateType();
    }

    public TransactionEventsType.CommitEvent createTransactionEventsTypeCommitEvent() {
        return new TransactionEventsType.CommitEvent();
    }

    public TsEventType createTsEventType() {
        return new TsEventType();
    }

    public SlotNoType createSlotNoType() {
        return new SlotNoType();
    }

    public SerNumType createSerNumType() {
        return new SerNumType();
    }

    public HVMaxType createHVMaxType() {
        return new HVMaxType();
    }

    public NoofChannelsType createNoofChannelsType() {
        return new NoofChannelsType();
    }

}
