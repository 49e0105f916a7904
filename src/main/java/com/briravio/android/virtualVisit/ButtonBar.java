/*
 * Keeps a list of panorama scenes, one per entry of the map given to the public constructor, and
 * sends most calls to the scene at currentIndex. indexByName maps each scene name to its list
 * position, so switchGroup can move currentIndex when the hovered tag's label names another scene.
 * handleHit records hoverIndex, which getSelectedElement, activateSelected and switchGroup then
 * read, so a successful hit test must come before them. Icon renderers registered through
 * setRenderer are shared by every tag that render draws. dispose drops the scene list and ends the
 * object's use.
 */
package com.briravio.android.virtualVisit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import processing.core.PApplet;
import processing.core.m;
import processing.core.n;
import processing.core.p;

/**
 * Small button bar used for selecting points of interest
 *
 */
class ButtonBar implements VisitHost {
    
    //main variables with default values
    String alignment = "BOTTOM_CENTER";
    String groupName;
    /**
     * Scene name to its Integer position in items; it is filled in the same loop that adds the
     * scenes, so each stored position matches the scene's place in items.
     */
    HashMap indexByName;
    /**
     * Icon renderers keyed by icon name; a second renderer with the same name replaces the first.
     */
    HashMap elementsByName;
    /**
     * state and the two offsets are held until the next setOffset, which passes them on to the
     * current scene.
     */
    int state;
    /**
     * Default spacing, replaced by the "spacing" entry when the config has a "fixed buttons"
     * section; getCount returns this value.
     */
    int spacing = 350;
    float offsetX;
    float offsetY;
    List items;
    /**
     * Position in items of the scene that most calls act on; it stays 0 when no scene name equals
     * selectedName.
     */
    int currentIndex;
    /**
     * Tag position in the current scene's tags from the last successful handleHit; -1 until then.
     */
    int hoverIndex;
    float scale;
    float panX;
    float panY;
    p transform;
    float fadeTime = 0;
    String title;
    boolean initialized = false;
    
    final PApplet applet;
    final processing.poi.ViewContext host;    
    
    /**
     * Create an empty button bar
     */
    protected ButtonBar(PApplet applet, processing.poi.ViewContext host) {
        // Only configuration is read here; items and both maps stay null, so the public
        // constructor follows this call with initFields.
        this.applet = applet;
        this.host = host;
        
        // When the config holds a "fixed buttons" section, its "align" and "spacing" entries
        // replace the field defaults.
        if (host.getConfig().i("fixed buttons") ) {
            processing.a.b hs  = host.getConfig().h("fixed buttons");
            alignment = hs.b("align");
            spacing = hs.c("spacing");
        }    
    }
    
    /**
     *  Create the button bar
     */
    public ButtonBar(PApplet applet, processing.poi.ViewContext host, HashMap items, String groupName, String title, String selectedName, float fadeTime, float titleScale, int soundFadeTime) {
        this(applet, host);
        
        // Must run after this(...) and before the loop below, which adds to items and indexByName.
        initFields();
        
        this.groupName = groupName;
        this.title = title;
        
        // n counts iterations in step with the list adds, so the n-th key gets position n; keys
        // come in HashMap order, which need not match insertion order. Example: keys iterated as
        // Hall, Garden with selectedName Garden give indexByName {Hall=0, Garden=1} and
        // currentIndex 1.
        Set names = items.keySet();
        int n = 0;
        for(Iterator it = names.iterator(); it.hasNext(); n++) {
            String name = (String) it.next();
            // The boolean argument is true only when the map has exactly one entry.
            PanoramaScene current = new PanoramaScene(applet, host, this, name, processing.a.b.a((String) items.get(name)), names.size() == 1, titleScale, soundFadeTime);
                        
            this.items.add(current);
            indexByName.put(name, new Integer(n));
            
            if (current.name.equals(selectedName)) {
                currentIndex = n;
            }
        }
        
        this.fadeTime = fadeTime;
        initialized= false;
    }

    private void initFields() {
        //initialize fields
        items = new ArrayList();
        indexByName = new HashMap();
        elementsByName = new HashMap();
        state = 0;
        offsetX = 0.01f;
        offsetY = 0.01f;
        hoverIndex = -1;
        transform = new p();
    }
    
    /**
     * @inherit
     */
    @Override
    public String getName() {
        // Returns the alignment string, "BOTTOM_CENTER" unless the config replaced it.
        return alignment;
    }
    
    /**
     * Only the current scene advances; the other scenes get no frame time.
     */
    public void update(float dt) {
        ((PanoramaScene) items.get(currentIndex)).updateFrame(dt);
    }

    public void setPan(float x, float y) {
        this.panX = x;
        this.panY = y;
    }

    /**
     * The values reach only the current scene; a scene made current later by switchGroup gets them
     * only when setOffset runs again.
     */
    public void setOffset(int state, float offsetY, float offsetX) {
        this.state = state;
        this.offsetY = offsetY;
        this.offsetX = offsetX;
        ((PanoramaScene) items.get(currentIndex)).updateFaces(this.state, this.offsetY, this.offsetX);
    }

    /**
     * groupId indexes items directly, so it can reach a scene other than the current one; tagId
     * picks the tag in that scene's list.
     */
    public void activate(int groupId, int tagId) {
        PanoramaScene scene    =  (PanoramaScene) items.get(groupId);
        processing.poi.PointOfInterest                 Label = (processing.poi.PointOfInterest)                (scene.tags.get(tagId));
        Label.hideTitle();        
    }    

    public void setTransform(p transform) {
        // The field keeps the instance created in initFields; the argument is handed to that
        // instance instead of replacing the reference, so render keeps drawing with the same
        // object.
        this.transform.a((n)transform);        
    }
        
    /**
     * @inherit
     */
    @Override
    public void setRenderer(processing.poi.TagIcon element) {
        // render hands this whole map to every tag it draws.
        elementsByName.put(element.getIconName(), element);
    }
    
    public boolean containsPoint(float x, float y,  float inset) {
        return ((PanoramaScene) items.get(currentIndex)).infoPanel.a(x, y, inset);
    }

    public boolean isEnabled(int tagId) {
        return ((PanoramaScene) items.get(currentIndex)).hasTexture(tagId);
    }
    
    
    /**
     * @inherit
     */
    @Override
    public boolean contains(String name) {
        return elementsByName.containsKey(name);
    }
    
    /**
     * @inherit
     */
    @Override
    public int getCount() {
        return spacing;
    }
    
    public m getIcon(int tagId) {
        return ((PanoramaScene) items.get(currentIndex)).getTexture(tagId);
    }

    public processing.poi.PointOfInterest getElement(String name) {
        // tagIndex gives a tag's position in tags; a name absent from the current scene yields
        // null instead of an exception.
        return ((PanoramaScene) items.get(currentIndex)).tagIndex.containsKey(name) 
        		? (processing.poi.PointOfInterest) ( ((PanoramaScene) items.get(currentIndex)).tags.get(((Integer) ((PanoramaScene) items.get(currentIndex)).tagIndex.get(name)).intValue()))
                : null;
    }
    
    public void setScale(float scale) {
        this.scale = scale;
    }    
    
    public void render(float width, float height) {
        // Every tag of the current scene draws with the same scale, pan, transform and icon map;
        // scale and pan are 0 until setScale and setPan run.
        for(Iterator it = ((PanoramaScene) items.get(currentIndex)).tags.iterator() ; it.hasNext(); ) {
            processing.poi.PointOfInterest tag = (processing.poi.PointOfInterest) it.next();            
            tag.draw(width, height, scale, panX, panY, transform, elementsByName);
        }      
    }

    public boolean checkHit(float width, float height, float inset) {
        return ((PanoramaScene) items.get(currentIndex)).infoPanel.b(width, height, inset);
    }
    
    /**
     * Marks the bar shown and resets every scene, not only the current one.
     */
    public void show() {
        initialized = true;
        for(Iterator it = items.iterator(); it.hasNext(); ) {
            PanoramaScene group = (PanoramaScene) it.next();
            group.reset();
        }                
    }

    public void setActiveIndex(int activeIndex) {
        ((PanoramaScene) items.get(currentIndex)).infoPanel.a(activeIndex);        
    }
    
    public boolean handleHit(float width, float height) {
        boolean hover = false;
        // The loop stops at the first tag containing the point, so overlapping tags resolve to the
        // lowest index: with the point inside tags 1 and 2, hoverIndex becomes 1. When there is no
        // hit, hoverIndex keeps its previous value.
        for(int k = 0; k < ((PanoramaScene) items.get(currentIndex)).tags.size() && !hover; k++) {
            final processing.poi.PointOfInterest label = (processing.poi.PointOfInterest) (((PanoramaScene) items.get(currentIndex)).tags.get(k));
            if(label.contains(width, height)) {
                hover = true;
                hoverIndex = k;
            }
        }
        return hover;
    }    
    
    /**
     * Clears each scene's textures and then drops the list; any later call that reads items fails,
     * so this must be the last call.
     */
    public void dispose() {
        for(int k = 0; k < items.size(); k++) {
            ((PanoramaScene) items.get(k)).clearTextures();
        }
        items.clear();
        items = null;        
    }

    public float getProgress() {
        return ((PanoramaScene) items.get(currentIndex)).fadeAlpha();
    }
    
    public void activateSelected() {
        // Needs hoverIndex set by a successful handleHit.
        getSelectedElement().showTitle();        
    }
    
    public processing.poi.PointOfInterest getSelectedElement() {
        return (processing.poi.PointOfInterest) ((PanoramaScene) items.get(currentIndex)).tags.get(hoverIndex);
    }
    
    public HashMap getParameters() {
        return ((PanoramaScene) items.get(currentIndex)).soundByTag;
    }

    public boolean switchGroup() {
        boolean switchHost = false;
        
        // Only switches when the hovered tag's getLabel() value is the name of a scene in this bar; the
        // old scene's textures are cleared before currentIndex moves.
        if (indexByName.containsKey(((processing.poi.PointOfInterest) ((PanoramaScene) items.get(currentIndex)).tags.get(hoverIndex)).getLabel())) {
            ((PanoramaScene) items.get(currentIndex)).clearTextures();
            // The right-hand side is evaluated before the assignment, so the label is read from
            // the old scene. hoverIndex is left unchanged and indexes the new scene's tags until
            // the next handleHit.
            currentIndex = ((Integer) indexByName.get(((processing.poi.PointOfInterest) ((PanoramaScene) items.get(currentIndex)).tags.get(hoverIndex)).getLabel())).intValue();
            switchHost = true;
        }
        return switchHost;
    }

    public void refresh() {
        ((PanoramaScene) items.get(currentIndex)).infoPanel.a(host.n());
    }
    
    public void startAnimation() {
        ((PanoramaScene) items.get(currentIndex)).infoPanel.a();        
    }

    public void stopAnimation() {
        ((PanoramaScene) items.get(currentIndex)).infoPanel.d();
    }

    public void reset() {
        ((PanoramaScene) items.get(currentIndex)).infoPanel.b();
    }

    /**
     * From here on, each method reads one value from the scene at currentIndex, so the results
     * change after switchGroup.
     */
    public boolean isFinished() {
        return   ((PanoramaScene) items.get(currentIndex)).infoPanel.f;
    }

    public boolean isRunning() {
        return  ((PanoramaScene) items.get(currentIndex)).infoPanel.c();
    }

    public int getFrame() {
        return ((PanoramaScene) items.get(currentIndex)).infoPanel.k;
    }

    public boolean isSelected() {
        return ((PanoramaScene) items.get(currentIndex)).hasSound();
    }

    public boolean isHovered() {
        return ((PanoramaScene) items.get(currentIndex)).isAutoOn();
    }

    public boolean isPressed() {
        return ((PanoramaScene) items.get(currentIndex)).isLooping();
    }

    public boolean isActive() {
        return ((PanoramaScene) items.get(currentIndex)).isSoundPlayable();
    }

    public float getSize() {
        return ((PanoramaScene) items.get(currentIndex)).getVolume();
    }

    public String getLabel() {
        return ((PanoramaScene) items.get(currentIndex)).getSoundFile();
    }

    public float getOpacity() {
        return ((PanoramaScene) items.get(currentIndex)).getAzimuthOffset();
    }

    public String getName2() {
        return ((PanoramaScene) items.get(currentIndex)).name;
    }    
}
