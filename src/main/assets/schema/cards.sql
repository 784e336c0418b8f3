CREATE TABLE cards (
    _id INTEGER PRIMARY KEY AUTOINCREMENT,
    user_id TEXT NOT NULL,
    card_num TEXT NOT NULL,
    card_name TEXT,
    ownership TEXT NOT NULL,
    details TEXT,
    bank_name TEXT
);
