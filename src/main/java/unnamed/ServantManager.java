/*
 * Registry of servants for one object adapter, keyed first by identity and then by facet, with
 * default servants and servant locators keyed by category. Registration and lookups are
 * synchronized on the manager. deactivate empties the maps, drops the adapter reference and then
 * deactivates the saved locators, so any later deactivate call does nothing.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class ServantManager
{
	public ServantManager(ObjectAdapter adapter, String name)
    {
        _adapter = adapter;
        _name = name;
        _typedServants = new HashMap<ObjectId, Map<String, Item>>();
        _defaultServants = new HashMap<String, Item>();
        _locators = new HashMap<String, ServantLocator>();
    }
    
    public synchronized void addServant(Item servant, ObjectId ident, String facet)
    {
        // A null facet is stored and looked up as the empty facet, so null and "" name the same
        // slot.
        if(facet == null)
        {
            facet = "";
        }
        Map<String, Item> m = _typedServants.get(ident);
        
        if(m == null)
        {
            m = new HashMap<String, Item>();
            _typedServants.put(ident, m);
        }
        else
        {
            // Registering the same identity and facet twice throws, and the message names the
            // identity plus " -f " and the quoted facet when the facet is not empty.
            if(m.containsKey(facet))
            {
                AlreadyRegisteredException ex = new AlreadyRegisteredException();
                ex.message = _adapter.identityToString(ident);
                if(facet.length() > 0)
                {
                    ex.message += " -f " + StringEscapes.quote(facet, "");
                }
                throw ex;
            }
        }
        
        m.put(facet, servant);
    }
    
    public void deactivate()
    {
        final Map<String, ServantLocator> lm = new HashMap<String, ServantLocator>();
        
        LogSink logger;
        
        synchronized(this)
        {
            // A null adapter marks an earlier deactivation, which makes repeat calls no-ops.
            if(_adapter == null)
            {
                return;
            }
            
            // The logger is captured here because _adapter is nulled before the locators run.
            logger = _adapter.getCommunicator().logger;
            
            _typedServants.clear();
            _defaultServants.clear();
            
            lm.putAll(_locators);
            _locators.clear();
            
            _adapter = null;
        }
        
        // Locators are deactivated from a copy outside the lock, so locator code runs without
        // holding this manager's monitor; a failure in one is logged and the rest still run.
        for(Map.Entry<String, ServantLocator> elt : lm.entrySet())
        {
            ServantLocator loc = elt.getValue();
            try
            {
                loc.deactivate((String)elt.getKey());
            }
            catch(final Exception ex)
            {
                logger.error("exception during locator deactivation:\n" +
                             "object adapter: `" + _name + "'\n" +
                             "locator category: `" + (String)elt.getKey() + "'\n" +
                             ExceptionUtil.getStackTrace(ex));
            }
        }
    }
    
    public synchronized Item findServant(ObjectId ident, String facet)
    {
        Item servant = null;
        Map<String, Item> m = null;
        
        if(facet == null)
        {
            facet = "";
        }
        
        m = _typedServants.get(ident);
        // Defaults apply only when the identity has no facet map at all; a registered identity
        // that lacks the requested facet yields null.
        if(m == null)
        {
            // The category's default servant is tried first, then the default registered under the
            // empty category.
            servant = _defaultServants.get(ident.category);
            if(servant == null)
            {
                servant = _defaultServants.get("");
            }
        }
        else
        {
            servant = m.get(facet);
        }
        
        return servant;
    }
    
    public synchronized ServantLocator findLocator(String category)
    {
        return _locators.get(category);
    }
    
    public synchronized boolean hasServants(ObjectId id)
    {
        //
        // Check whether a servant map exists for this identity
        //
        return _typedServants.get(id) != null;
    }
    
    public ObjectAdapter _adapter;
    public final String _name;
    public Map<ObjectId, Map<String, Item>> _typedServants;
    public Map<String, Item> _defaultServants;
    public Map<String, ServantLocator> _locators;
}
