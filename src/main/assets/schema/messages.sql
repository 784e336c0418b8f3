CREATE TABLE messages (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    message TEXT NOT NULL,
    title_key TEXT NOT NULL,
    label_key TEXT NOT NULL,
    date INTEGER NOT NULL,
    opened INTEGER NOT NULL DEFAULT 0
);
